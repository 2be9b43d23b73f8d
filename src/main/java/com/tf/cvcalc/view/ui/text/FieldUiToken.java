package com.tf.cvcalc.view.ui.text;

/**
 * TextFieldUI의 패키지 전용 생성자에 쓰이는 표식 타입.
 */
class FieldUiToken { }
