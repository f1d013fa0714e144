/*
 * Lets the application resolve a user by job number or by phone.
 */
package com.cytetor.storage;

import com.cytetor.domain.UserInfo;

/**
 * 用户存储,由应用提供
 */
public interface IUserStorage {
    UserInfo getByJobNumber(String jobNumber);

    UserInfo getByPhone(String phone);
}
