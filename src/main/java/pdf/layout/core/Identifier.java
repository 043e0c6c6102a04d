package pdf.layout.core;

/**
 * An identity token shared by an element and its continuations.
 */
public class Identifier {
}
