/*
 * Only holds PhotoParam, a read-only pair of a photo's byte array and its Long no; no code shown
 * here sets either field.
 */
package com.norritia.norritia_kaoxue.view.component.photograph;

/**
 * Photos of a post being written.
 */
public class DragPhotoAdapter {

	/** A photo: its bytes while local, its server number once uploaded. */
	public static class PhotoParam {
		private byte[] bytes;
		private Long no;

		public byte[] getBytes() {
			return bytes;
		}

		public Long getNo() {
			return no;
		}
	}
}
