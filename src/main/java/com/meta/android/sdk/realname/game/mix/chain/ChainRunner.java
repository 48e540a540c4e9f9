/*
 * Runs a list of ChainNode steps one after another. Calling setState on a runner executes the node
 * at its index and hands that node a fresh runner for the next index, which the node calls to
 * continue. Every runner made by nextRunner shares the same node list, so clearing it in reset
 * stops any later step.
 */
package com.meta.android.sdk.realname.game.mix.chain;

import java.util.ArrayList;
import java.util.List;

/**
 * Chain执行流程的执行类。负责启动执行Chain的任务。该类持有节点列表和当前状态对象，
 * 每个节点持有一个StateHolder 接口对象（即下一个执行者），用于更新状态并驱动执行链任务的继续下去。
 */
public class ChainRunner implements ChainNode.StateHolder
{
    public List<ChainNode> nodes = new ArrayList<>();
    //当前需要处理的节点
    public int index = 0;
    public ChainState state;

    public ChainRunner()
    {
    }

    public ChainRunner(List<ChainNode> nodes, int index)
    {
        this.nodes = nodes;
        this.index = index;
    }

    @Override
    public ChainState getState()
    {
        return state;
    }

    public ChainRunner addNode(ChainNode node)
    {
        nodes.add(node);
        return this;
    }

    @Override
    public void setState(ChainState state)
    {
        // Only the first state is kept, and a runner made by nextRunner already holds one. A later
        // setState call still triggers its node but does not replace the stored state.
        if (null == this.state)
        {
            this.state = state;
        }

        // An index past the end, e.g. 3 with three nodes, ends the chain silently.
        if (null != nodes && index >= 0 && index < nodes.size())
        {
            ChainRunner next = nextRunner(state);
            //节点所持有的Holder为下一个节点的执行者
            nodes.get(index).execute(next);
        }
    }

    public ChainRunner withState(ChainState state)
    {
        this.state = state;
        return this;
    }

    /**
     * 创建一个新的ChainRunner对象。该对象与当前对象共享nodes，索引为当前索引加一，并使用给定的state。
     *
     * @param state 新对象的状态
     * @return 返回一个新的ChainRunner实例
     */
    public final ChainRunner nextRunner(ChainState state)
    {
        return new ChainRunner(nodes, index + 1).withState(state);
    }

    /**
     * 各节点收尾
     */
    public void releaseNodes()
    {
        if (null != nodes && 0 != nodes.size())
        {
            for (ChainNode node : nodes)
            {
                node.release();
            }
        }
    }

    /**
     * 释放执行链：各节点收尾，并停止尚未走完的流程
     */
    public void reset()
    {
        releaseNodes();
        nodes.clear();
    }
}
