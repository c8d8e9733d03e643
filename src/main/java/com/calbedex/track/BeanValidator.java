/*
 * Checks an event's parameter map against the fields of a definition class, where map keys must
 * match field names. Each public validate method fails a null map, then passes the map to
 * validateFields with its event's class; validateLogin and validateLoginInfo both check against
 * LoginDefBean. validateFields stops at the first failing field and returns its message. When no
 * field fails, the result stays valid with an empty message.
 */
package com.calbedex.track;

import android.text.TextUtils;

import com.calbedex.track.annotation.CheckField;
import com.calbedex.util.LogUtil;

import java.lang.reflect.Field;
import java.util.Map;

class BeanValidator {

    /**
     * Starts valid with an empty message; a failed field sets valid to false and puts the field
     * name into the message.
     */
    public static class ValidationResult {
        boolean valid = true;
        String message = "";
    }

    public static ValidationResult validateLogin(Map<String, Object> params) {
        ValidationResult validationResult = new ValidationResult();
        // A null map fails with an empty message and never reaches validateFields.
        if (null == params) {
            validationResult.valid = false;
            return validationResult;
        }

        return validateFields(LoginDefBean.class, params);
    }

    public static ValidationResult validateLoginInfo(Map<String, Object> params) {
        ValidationResult validationResult = new ValidationResult();
        if (null == params) {
            validationResult.valid = false;
            return validationResult;
        }

        return validateFields(LoginDefBean.class, params);
    }

    public static ValidationResult validateConsume(Map<String, Object> params) {
        ValidationResult validationResult = new ValidationResult();
        if (null == params) {
            validationResult.valid = false;
            return validationResult;
        }

        return validateFields(ConsumeDefBean.class, params);
    }

    public static ValidationResult validateRecharge(Map<String, Object> params) {
        ValidationResult validationResult = new ValidationResult();
        if (null == params) {
            validationResult.valid = false;
            return validationResult;
        }

        return validateFields(RechargeDefBean.class, params);
    }

    public static ValidationResult validateQuit(Map<String, Object> params) {
        ValidationResult validationResult = new ValidationResult();
        if (null == params) {
            validationResult.valid = false;
            return validationResult;
        }

        return validateFields(QuitDefBean.class, params);
    }

    public static ValidationResult validateReport(Map<String, Object> params) {
        ValidationResult validationResult = new ValidationResult();
        if (null == params) {
            validationResult.valid = false;
            return validationResult;
        }

        return validateFields(ReportDefBean.class, params);
    }

    /**
     * Walks the definition's declared fields in the order reflection returns them, so the failure
     * reported is the first in that order. Each field gets a type check, then the required and
     * maxLength rules from its CheckField. An exception in the loop ends it, and the result is
     * returned as it stands, still valid, because every failure returns earlier.
     */
    private static ValidationResult validateFields(Class<? extends FileUtils> clazz, Map<String, Object> params) {
        ValidationResult validationResult = new ValidationResult();
        try {
            Field[] fields = clazz.getDeclaredFields();

            for (Field field : fields) {
                // The value's runtime class must equal the field's declared type exactly: for an
                // Integer field, Integer 5 passes but Long 5L fails with "type wrong". Absent or
                // null keys skip this check.
                if (params.get(field.getName()) != null && field.getGenericType() != params.get(field.getName()).getClass()) {
                    validationResult.valid = false;
                    validationResult.message = field.getName() + "  type wrong  ";
                    LogUtil.warn("DsTrackstat", validationResult.message);
                    return validationResult;
                }

                // Fields without CheckField get only the type check above.
                CheckField annotation = field.getAnnotation(CheckField.class);
                if (annotation == null) {
                    continue;
                }
                // A required field fails when its key is missing, maps to null, or maps to an
                // empty string.
                if (annotation.required()) {
                    if (params.get(field.getName()) == null) {
                        validationResult.valid = false;
                        validationResult.message = field.getName() + "  is null  ";
                        LogUtil.warn("DsTrackstat", validationResult.message);
                        return validationResult;
                    } else if (params.get(field.getName()) instanceof String) {
                        if (TextUtils.isEmpty((String) params.get(field.getName()))) {
                            validationResult.valid = false;
                            validationResult.message = field.getName() + "  is null  ";
                            LogUtil.warn("DsTrackstat", validationResult.message);
                            return validationResult;
                        }
                    }
                }
                // Only a positive maxLength limits length, and only String values are measured.
                if (annotation.maxLength() > 0) {
                    int length = annotation.maxLength();
                    Object value = params.get(field.getName());
                    // The test is >=, so the limit itself is rejected: with maxLength 50, a
                    // 49-character value passes and a 50-character value fails.
                    if (value != null && value instanceof String && !TextUtils.isEmpty((String) value) && ((String) value).length() >= length) {
                        validationResult.valid = false;
                        validationResult.message = " the length of" + field.getName() + " must  less than  " + length;
                        LogUtil.warn("DsTrackstat", validationResult.message);
                        return validationResult;
                    }
                }

            }

        } catch (Exception e) {

        }
        return validationResult;


    }




}
