package cn.peltevex.formatmaster.Classing

class FruitTask(
        path: String,
        name: String,
        length: String,
        time: String,
        type: String,
        state: Int,
        progress: Int,
        types: String) {
    val path: String = path
    val name: String = name
    val length: String = length
    val time: String = time
    val type: String = type
    /**
     * Only state, progress and types are reassignable, and neither Int is range-checked.
     */
    var state: Int = state
    var progress: Int = progress
    var types: String = types
}
