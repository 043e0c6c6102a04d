/*
 * Turns integer-keyed entries into a tree of dictionaries. It compiles the values, sorts the ids
 * and packs them in groups of at most 64 into leaf blocks of key/value pairs, stacking upper
 * blocks while more than 64 groups remain. The root goes under ROOT and optional attributes under
 * ATTRIBUTES. resolveReferences then swaps child index entries for their resolved documents and
 * links each node to its parent.
 */
package case_.do_.assert_.codec;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * Builds an index node whose entries are split into chunks of 64, with
 * intermediate levels added while more than 64 chunks remain.
 */
public class ChunkedIndexBuilder extends PdfDictionary implements PropertyContainer.Source {

	public LayerData factory;
	public PdfDocument rootRef;

	/**
	 * Input keyed by id: array values are compiled into documents, documents are kept as given,
	 * and any other value is dropped.
	 */
	public HashMap<Integer, PdfObject> numberedEntries = new HashMap<Integer, PdfObject>();
	public PdfDictionary builder = null;
	public HashMap<PdfFlag, PdfObject> attributes = null;
	/**
	 * Filled only while null, so entries added to numberedEntries after the first build are not
	 * seen unless this is reset.
	 */
	public HashMap<Integer, PdfDocument> chunkResults = null;

	public ChunkedIndexBuilder(LayerData factory) {
		super(PdfFlag.INDEX_NODE);
		this.factory = factory;
		this.rootRef = factory.getRoot();
	}

	@Override
	public PdfObject getDictionaryEntry(PdfFlag c) {
		PdfDictionary builder = getDictionary(PdfFlag.DICTIONARY_ENTRY);
		PdfObject v = null;
		if (builder != null && builder.entries.containsKey(c)) {
			v = builder.entries.get(c);
		}
		return v;
	}

	/**
	 * Writes the collected entries as an index tree, writes the attributes and
	 * links the node to its parent.
	 */
	public void build() {
		if (chunkResults == null) {
			chunkResults = new HashMap<Integer, PdfDocument>();
			for (Integer k : numberedEntries.keySet()) {
				PdfObject v = numberedEntries.get(k);
				if (v.isArray()) {
					ChildCollection dA = (ChildCollection) v;
					chunkResults.put(k, factory.compile(dA).resolve());
				} else if (v instanceof PdfDocument) {
					chunkResults.put(k, (PdfDocument) v);
				}
			}
		}

		// Implementa a logica de decomposição de linhas em nivos.
		Map<Integer, PdfDocument> lines = chunkResults;

		// Determinando o Id do Nodo Raiz
		PdfDictionary iNode = null;
		if (!lines.isEmpty()) {

			Integer[] ids = new Integer[lines.size()];
			ids = lines.keySet().toArray(ids);
			Arrays.sort(ids);

			int kL = 0;
			if (ids.length > 64) {
				// Ceiling division: 150 ids give 3 leaf blocks covering ids 0–63, 64–127 and
				// 128–149.
				int nI = (ids.length + 64 - 1) / 64;

				PdfDocument[] entries = new PdfDocument[nI];

				// Construção dos Level Leafs Chunk
				for (int i = 0; i < nI; i++) {
					int i1 = i * 64;
					int i2 = Math.min((i1 + 64), ids.length);

					PdfDictionary block = new PdfDictionary();

					ChildCollection bounds = new ChildCollection();
					IntegerValue k1 = new IntegerValue(ids[i1]);
					bounds.items.add(k1);
					IntegerValue k2 = new IntegerValue(ids[i2 - 1]);
					bounds.items.add(k2);

					block.putEntry(PdfFlag.LOWER_BOUND, bounds);

					ChildCollection leafs = new ChildCollection();
					for (; i1 < i2; i1++) {
						IntegerValue key = new IntegerValue(ids[i1]);
						// Each key is followed by its value, so the list alternates key, value in
						// ascending id order.
						leafs.items.add(key);
						leafs.add(lines.get(ids[i1]));
					}
					block.putEntry(PdfFlag.LEAF_ENTRIES, leafs);

					entries[i] = factory.compile(block).resolve();
				}

				// Compressão das árvore por niveis
				int cL = 64;
				while (nI > 64) {
					// Each pass groups 64 blocks of the level below, so one block spans 64 times
					// as many ids: 5000 ids give 79 leaf blocks, then cL 4096 yields 2 blocks
					// covering ids 0–4095 and 4096–4999.
					cL = 64 * cL;
					int nC = (ids.length + cL - 1) / cL;
					for (int g = 0; g < nC; g++) {
						int i1 = g * 64;
						int i2 = Math.min((i1 + 64), nI);
						PdfDictionary block = new PdfDictionary();

						ChildCollection bounds = new ChildCollection();
						IntegerValue k1 = new IntegerValue(ids[g * cL]);
						bounds.items.add(k1);
						IntegerValue k2 = new IntegerValue(ids[Math.min(((g + 1) * cL), ids.length) - 1]);
						bounds.items.add(k2);

						block.putEntry(PdfFlag.LOWER_BOUND, bounds);

						ChildCollection node = new ChildCollection();
						for (; i1 < i2; i1++) {
							node.add(entries[i1]);
						}
						block.putEntry(PdfFlag.UPPER_ENTRIES, node);

						// Reusing slot g works because group g reads from slot g*64 on, and every
						// slot it overwrites was already read by an earlier group.
						entries[g] = factory.compile(block).resolve();
					}
					nI = nC;
				}

				// Gera o node principal
				PdfDictionary upper = new PdfDictionary();
				ChildCollection entriesColl = new ChildCollection();
				for (kL = 0; kL < nI; kL++) {
					entriesColl.add(entries[kL]);
				}
				upper.putEntry(PdfFlag.UPPER_ENTRIES, entriesColl);

				iNode = upper;
			} else {
				// With 64 or fewer ids a single unbounded leaf becomes the root.
				PdfDictionary leaf = new PdfDictionary();
				ChildCollection leafs = new ChildCollection();
				for (int i = 0; i < ids.length; i++) {
					IntegerValue key = new IntegerValue(ids[i]);
					leafs.items.add(key);
					leafs.add(lines.get(ids[i]));
				}
				leaf.putEntry(PdfFlag.LEAF_ENTRIES, leafs);
				iNode = leaf;
			}
		}

		if (iNode != null) {
			putEntry(PdfFlag.ROOT, factory.compile(iNode).resolve());
		}

		if (builder != null && !attributes.isEmpty()) {
			for (Map.Entry<PdfFlag, PdfObject> me : attributes.entrySet()) {
				PdfObject value = me.getValue();
				// References are compiled and resolved, arrays keep only their reference items,
				// and other values are not copied.
				if (value.isReference()) {
					builder.putEntry(me.getKey(), factory.compile(value).resolve());
				} else if (value.isArray()) {
					ChildCollection newRefCA = new ChildCollection();
					ChildCollection oldRefCA = (ChildCollection) value;
					for (int i = 0; i < oldRefCA.size(); i++) {
						if (oldRefCA.get(i).isReference()) {
							PdfDocument indexEntry = factory.compile(oldRefCA.getDictionary(i)).resolve();
							newRefCA.items.add(indexEntry);
						}
					}
					builder.putEntry(me.getKey(), newRefCA);
				}
			}
			putEntry(PdfFlag.ATTRIBUTES, factory.compile(builder).resolve());
		}

		resolveReferences(this, rootRef);
	}

	public final void resolveReferences(PdfDictionary node, PdfDocument parentRef) {
		PdfObject o = node.getEntry(PdfFlag.CHILD_LIST);
		if (o != null && o.isArray()) {
			ChildCollection childs = (ChildCollection) o;
			for (int i = 0; i < childs.size(); i++) {
				PdfDictionary node1 = childs.getDictionary(i);
				// Only children typed INDEX_TYPE that are IndexEntry instances are replaced; their
				// own children are then resolved with the resolved document as parent.
				if (node1 != null && PdfFlag.INDEX_TYPE.equals(node1.getEntry(PdfFlag.TYPE_KEY))) {
					if (childs.get(i) instanceof IndexEntry) {
						// replace the child by its resolved reference, then descend into it
						IndexEntry entry = (IndexEntry) node1;
						childs.items.set(i, entry.resolved);
						resolveReferences(entry, entry.resolved);
					}
				}
			}
		}
		// With a null parent the children are still processed, but this node is not linked.
		if (parentRef != null) {
			factory.link(node, parentRef);
		}
	}
}
