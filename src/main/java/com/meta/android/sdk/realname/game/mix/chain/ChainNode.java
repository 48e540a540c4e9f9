package com.meta.android.sdk.realname.game.mix.chain;

/**
 * Each node gets the runner for the following node; calling setState on it runs that node.
 */
public interface ChainNode
{
    /**
     * 执行该节点的工作
     *
     * @param next 下一个工作状态持有者
     */
    void execute(StateHolder next);

    /**
     * 释放该节点：收尾
     */
    void release();

    /**
     * 状态持有者
     */
    interface StateHolder
    {
        /**
         * 获取当前执行流程的进度，状态值
         * @return 当前执行流程的进度，状态值
         */
        ChainState getState();

        /**
         * 记录当前执行流程的进度，状态值
         * @param state 当前执行流程的进度，状态值
         */
        void setState(ChainState state);
    }
}
