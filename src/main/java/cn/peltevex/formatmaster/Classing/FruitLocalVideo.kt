package cn.peltevex.formatmaster.Classing

class FruitLocalVideo(
        id: String,
        path: String,
        size: String,
        name: String,
        title: String,
        time: String,
        type: String,
        length: String,
        types: String) {
    val id: String = id
    /**
     * Only path, name and title can be reassigned; every other field keeps its constructor value.
     */
    var path: String = path
    val size: String = size
    var name: String = name
    var title: String = title
    val time: String = time
    val type: String = type
    val length: String = length
    val types: String = types
}
