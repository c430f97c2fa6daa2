package cn.peltevex.formatmaster.Classing

class FruitTask(
        path: String,
        name: String,
        length: String,
        time: String,
        type: String,
        downnow: Int,
        progress: Int,
        types: String) {
    val path: String = path
    val name: String = name
    val length: String = length
    val time: String = time
    val type: String = type
    /**
     * Only downnow, progress and types are reassignable, and neither Int is range-checked.
     */
    var downnow: Int = downnow
    var progress: Int = progress
    var types: String = types
}
