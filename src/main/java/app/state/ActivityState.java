package app.state;

/**
 * 生命周期状态
 */
public enum ActivityState {
    //当前为创建状态
    CREATE,
    //当前为开始状态
    START,
    //当前为恢复状态
    RESUME,
    //当前为暂停状态
    PAUSE,
    //当前为停止状态
    STOP,
    //当前为销毁状态
    DESTROY
}
