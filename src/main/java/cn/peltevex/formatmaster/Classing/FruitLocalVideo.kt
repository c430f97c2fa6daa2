/*
 * Holds nine String fields, where only path, name and title can be reassigned after construction.
 */
package cn.peltevex.formatmaster.Classing

class FruitLocalVideo(
        val id: String,
        var path: String,
        val size: String,
        var name: String,
        var title: String,
        val time: String,
        val type: String,
        val length: String,
        val types: String)
