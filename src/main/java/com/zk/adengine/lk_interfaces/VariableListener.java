/*
 * Callbacks for a full reset of the variables and for one variable being changed, added or
 * removed.
 */
package com.zk.adengine.lk_interfaces;

public interface VariableListener {
    public void onReset();
    
    public void onVariableChanged(String key, float value);
    public void onVariableAdded(String key);
    public void onVariableRemoved(String key);
}
