/*
 * Holds three read-only values, two Ints and one String, with no range checks.
 */
package cn.peltevex.formatmaster.Classing

class FruitQueue(
        val queuenum: Int,
        val queuetype: String,
        val queuecode: Int)
