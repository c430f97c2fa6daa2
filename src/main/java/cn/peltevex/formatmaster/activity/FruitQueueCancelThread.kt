/*
 * A worker that waits one second, then drops the head of MainActivity's fruitqueue, clears
 * taskstart and calls OnQueue.
 */
package cn.peltevex.formatmaster.activity

import android.os.Looper
import cn.peltevex.formatmaster.Classing.FruitTask

/**
 * 任务队列更新
 * 删除队列首位
 */
internal class FruitQueueCancelThread(private val mainActivity: MainActivity, private val msg: Int) :
    Thread() {
    override fun run() {
        super.run()
        sleep(1000)
        if (mainActivity.fruitqueue.size > 1) {
            mainActivity.fruitqueue.removeAt(0)
            mainActivity.taskstart = 0
            // Passing 1 with the new head's queuetype signals that queued tasks remain.
            mainActivity.OnQueue(1, mainActivity.fruitqueue[0].queuetype)
        } else {
            mainActivity.fruitqueue.removeAt(0)
            mainActivity.taskstart = 0
            Looper.prepare()
            mainActivity.OnQueue(0, mainActivity.fruittasklist[msg].type)
        }
    }
}
