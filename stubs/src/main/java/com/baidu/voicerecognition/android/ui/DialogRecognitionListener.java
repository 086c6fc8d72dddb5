/* Stand-in for Baidu's voice recognition listener (speech recognition is a device service, not rebuilt): receives the recognised texts under "results_recognition". */
package com.baidu.voicerecognition.android.ui;

import android.os.Bundle;

public interface DialogRecognitionListener {
	void onResults(Bundle results);
}
