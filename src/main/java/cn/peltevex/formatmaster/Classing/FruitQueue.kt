package cn.peltevex.formatmaster.Classing

/**
 * All three fields are read-only, so a changed value needs a new instance.
 */
class FruitQueue(
        queuenum: Int,
        queuetype: String,
        queuecode: Int) {
    val queuenum: Int = queuenum
    val queuetype: String = queuetype
    val queuecode: Int = queuecode
}
