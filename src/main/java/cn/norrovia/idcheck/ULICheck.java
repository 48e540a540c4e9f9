package cn.norrovia.idcheck;

public interface ULICheck {
    /**
     * 检查是否满足条件
     *
     * @param param 检查参数
     * @return 检查结果
     */
    boolean checkResult(Object param);
}
