package cn.peltevex.formatmaster.Classing

/**
 * Only state, progress and types are reassignable, and neither Int is range-checked.
 */
class FruitTask(
        val path: String,
        val name: String,
        val length: String,
        val time: String,
        val type: String,
        var state: Int,
        var progress: Int,
        var types: String)
