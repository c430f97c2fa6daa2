/*
 * Shows the conversion task list. The adapter is bound once, to MainActivity's fruittasklist. On
 * every resume the fragment asks MainActivity.refreshTasks to bring the tasks up to date. The task
 * data lives in MainActivity, and this fragment keeps no task state of its own.
 */
package cn.peltevex.formatmaster.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import cn.peltevex.formatmaster.R
import cn.peltevex.formatmaster.activity.MainActivity
import cn.peltevex.formatmaster.adap.FruitAdaTask

class task:Fragment(){
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.offer_task,container,false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val mainActivity = requireActivity() as MainActivity
        val recy = requireView().findViewById<RecyclerView>(R.id.task_recy)
        recy.layoutManager = StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        recy.adapter = FruitAdaTask(mainActivity.fruittasklist, mainActivity)
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as MainActivity).refreshTasks()
    }
}
