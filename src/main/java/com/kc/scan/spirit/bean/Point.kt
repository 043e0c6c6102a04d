/*
 * Immutable integer coordinate pair; as a data class, two points with equal x and y compare equal.
 */
package com.kc.scan.spirit.bean

data class Point(val x: Int, val y: Int )
