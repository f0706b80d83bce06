package app.ad.event;

/**
 * 事件的标记基类
 */
public abstract class AdBase {

}
