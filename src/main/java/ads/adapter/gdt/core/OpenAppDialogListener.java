package ads.adapter.gdt.core;

/**
 * @Description 广点通返回检查弹窗
 */
public interface OpenAppDialogListener {

    /**
     * 弹窗未展示
     */
    void onDismiss();

    /**
     * 用户操作弹窗后回调
     */
    void onConfirm();
}
