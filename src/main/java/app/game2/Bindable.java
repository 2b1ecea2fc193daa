package app.game2;

/**
 * 可绑定到游戏会话的对象，绑定与解绑的时机由调用方控制。
 */
public interface Bindable {
    
    /**
     * 绑定到游戏会话，开始监听。
     */
    void subscribe(GameSession session);
    
    /**
     * 从游戏会话解绑，停止监听。
     */
    void unsubscribe(GameSession session);
}
