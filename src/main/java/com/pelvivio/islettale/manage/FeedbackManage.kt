/*
 * Opens a FeedbackDialog and passes its close and confirm callbacks, along with a show notice, to
 * every registered listener. Listeners live in one companion list shared by all callers. A
 * listener keeps receiving events until it is removed.
 */
package com.pelvivio.islettale.manage

import android.content.Context
import com.pelvivio.islettale.ui.dialog.FeedbackDialog

/**
 * 反馈管理类
 */
class FeedbackManage {
    companion object {
        /**
         * This is a plain mutable list that is iterated on each callback. A listener added twice
         * is notified twice.
         */
        internal val feedbackListeners = mutableListOf<FeedbackListener>()

        /**
         * 添加监听
         *
         * @param listener [FeedbackListener]
         */
        fun addFeedbackListener(listener: FeedbackListener) {
            feedbackListeners.add(listener)
        }

        /**
         * 移除监听
         */
        fun removeFeedbackListener(listener: FeedbackListener) {
            // Removes only the first equal entry.
            feedbackListeners.remove(listener)
        }

        /**
         * 弹出反馈弹框
         */
        fun showFeedbackDialog(context: Context) {
            FeedbackDialog(context).apply {
                tipListener = object : FeedbackDialog.TipListener {
                    override fun close() {
                        for (listener in feedbackListeners) {
                            listener.close()
                        }
                    }

                    // The dialog's three strings are passed unchanged to each listener.
                    override fun sure(peopleStr: String, sceneStr: String,halloffameStr:String) {
                        for (listener in feedbackListeners) {
                            listener.sure(peopleStr, sceneStr,halloffameStr)
                        }
                    }
                }
                show()

                // Listeners get show only after the dialog's own show call returns.
                for (listener in feedbackListeners) {
                    listener.show()
                }
            }
        }
    }

    /**
     * 反馈监听
     */
    interface FeedbackListener {
        fun close()
        fun sure(peopleStr: String?, sceneStr: String?,halloffameStr:String?)
        fun show()
    }

}
