package com.android.birthdayaudio.audiorelated;

import android.app.Activity;

public class AndroidBirthdaySelect extends Activity {
}
