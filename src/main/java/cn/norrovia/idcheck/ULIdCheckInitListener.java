package cn.norrovia.idcheck;

public interface ULIdCheckInitListener {
    /**
     * 初始化成功
     */
    void onSuccess();

    /**
     * 初始化失败
     * @param message 初始化失败信息
     */
    void onFail(String message);
}
