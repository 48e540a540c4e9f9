/*
 * Holds the mutable status of one step in a chain: its index plus flags for success, completion,
 * forced authentication and whether something needs showing, each read and written through plain
 * accessors.
 */
package com.meta.android.sdk.realname.game.mix.chain;

public class ChainState
{

    /**
     * Set only by the constructor; getIndex and getFromSource both return this same value.
     */
    public int     index;
    /**
     * All four flags start false, so a new state reads as unfinished and unsuccessful until a
     * setter runs.
     */
    public boolean success  = false;
    public boolean finished = false;
    public boolean forceAuth = false;
    public boolean needShow = false;

    public ChainState(int index)
    {
        this.index = index;
    }

    /**
     * 返回节点的索引号
     * @return 节点的索引号
     */
    public int getIndex()
    {
        return index;
    }

    /**
     * 设置是否已执行完毕该节点的任务
     * @param finished true：该节点已执行完毕，false：未执行完
     */
    public void setFinished(boolean finished)
    {
        this.finished = finished;
    }

    /**
     * 返回该节点是否任务执行成功
     * @return  true：成功，false：失败
     */
    public boolean isSuccess()
    {
        return success;
    }

    /**
     * 设置该节点任务是否执行成功
     * @param success    true：成功，false：失败
     */
    public void setSuccess(boolean success)
    {
        this.success = success;
    }

    /**
     * 返回该节点的任务是否已执行完毕
     * @return   true：该节点已执行完毕，false：未执行完
     */
    public boolean isFinished()
    {
        return finished;
    }

    /**
     * 返回实名弹窗的来源类型，即初始化时传入的 type
     */
    public int getFromSource()
    {
        return index;
    }

    public boolean isForceAuth()
    {
        return forceAuth;
    }

    public void setForceAuth(boolean forceAuth)
    {
        this.forceAuth = forceAuth;
    }

    public boolean isNeedShow()
    {
        return needShow;
    }

    public void setNeedShow(boolean needShow)
    {
        this.needShow = needShow;
    }


}
