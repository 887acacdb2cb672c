package com.dradetor.framework.callback;

import android.view.View;

import java.io.Serializable;

/**
 * 可序列化的点击监听器
 */
public interface SerializableClickListener extends View.OnClickListener, Serializable {

}
