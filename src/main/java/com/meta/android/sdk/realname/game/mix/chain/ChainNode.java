package com.meta.android.sdk.realname.game.mix.chain;

public interface ChainNode
{
    /**
     * 设置此节点的下一个节点
     *
     * @param next 下一个工作状态持有者
     */
    void setNext(StateHolder next);

    /**
     * 执行该节点的工作
     */
    void execute();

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
