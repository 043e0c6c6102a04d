/*
 * Subclassing TypeToken captures the full generic type List<String>, so Gson keeps the element
 * type despite erasure when deserializing.
 */
package com.kc.scan.spirit.ui.home

import com.google.gson.reflect.TypeToken

class StringListTypeToken : TypeToken<List<String>>() {}
