package cn.gardario.oraleval.sdk;

public interface IOralEvalSDK {
	/**
	 * Result of preparing the offline engine; NOERROR is the only success value.
	 */
	enum OfflineSDKPreparationError {
		NOERROR,           // 无错	
		
		WRONG_MODEL,       // 模型错误

		UNKNOWN,           // 未知

		WRONG_STATE,       // 错误状态
		
		WRONG_REFERENCE,   // 标准答案错误
		
		WRONG_DATA,        // 语音文件错误

		OUT_OF_MEMORY,     // 内存不足

		OUT_OF_VOC,        // 单机SDK需要扩展词表

		TEXT_TOO_LONG,     // 文本太长
		
		TEXT_EMPTY,        // 文本为空
		
		EXPIR,            	// 单机SDK过期
		
		CANNT_WRITE_DIR,    // 模型文件没有权限写
	}

	/**
	 * NoError means success. Offline is paired with a detailed OfflineSDKPreparationError in
	 * onError.
	 */
	enum Error {
		NoError, // 无错
		Network, // 网络错误
		AudioDevice, // 录音设备错误
		Unknown_word, // 未知单词
		Server, // 服务器错误
		Offline // 离线错误
	}

	public void stop();

	public interface ICallback {
		/**
		 * 开始
		 * 
		 * @param evalSDK
		 */
		public void onStart(IOralEvalSDK evalSDK);

		/**
		 * 语音数据
		 * 
		 * @param evalSDK
		 * @param buffer
		 * @param start
		 * @param end
		 */
		public void onAudioData(IOralEvalSDK evalSDK, byte[] buffer, int start, int end);

		/**
		 * 音量
		 * 
		 * @param evalSDK
		 * @param volume
		 *            音量
		 */
		public void onVolume(IOralEvalSDK evalSDK, int volume);

		/**
		 * 停止
		 * 
		 * @param evalSDK
		 * @param text
		 * @param mp3Audio
		 * @param phonemes
		 * @param pronAccuracy
		 */
		public void onStop(IOralEvalSDK evalSDK, String text, boolean mp3Audio, String phonemes, int pronAccuracy);

		/**
		 * 错误
		 * 
		 * @param evalSDK
		 * @param error
		 *            错误类型
		 * @param offlineError
		 *            离线错误类型
		 */
		public void onError(IOralEvalSDK evalSDK, Error error, OfflineSDKPreparationError offlineError);

	}
}
