/*
 * Starts asynchronous image uploads through ApiRequests and reports each outcome as an
 * ImageUploadEvent on the EventBus instead of returning it. Callers subscribe to that event and
 * use the id they passed to tell which upload finished.
 */
package com.dradetor.framework.actions;

import android.content.Context;

import com.dradetor.broker.bean.ImageUploadRsp;
import com.dradetor.framework.http.ApiRequests;

/**
 * 图片上传器。 异步上传图片。上传完成会post一个事件{@link ImageUploadEvent}
 */
public class ImageUploader extends Notifier {

	public ImageUploader(Context context) {
		super(context);
	}

	/**
	 * 上传单个文件
	 * 
	 * @param imagePath
	 *            文件路径
	 * @param id
	 *            任务ID,方便调用者区分上传哪张图片成功
	 */
	public void upload(String imagePath, int id) {
		// The callback is built with showLoadingDialog set to false, so it is not asked to show a
		// loading dialog. Each call gets its own callback carrying its id.
		ApiRequests.uploadBrokerImage(context, imagePath, new ImageUploadCallback(this, context, false, id));
	}

	public static class ImageUploadEvent {
		/**
		 * <code>NULL</code> 表示上传失败
		 */
		public ImageUploadRsp.Data imageData;
		public int id;

		public ImageUploadEvent(ImageUploadRsp.Data imageData, int id) {
			this.imageData = imageData;
			this.id = id;
		}

		@Override
		public String toString() {
			return "ImageUploadSuccessEvent{" +
					"imageData=" + imageData +
					", id=" + id +
					'}';
		}
	}
}
