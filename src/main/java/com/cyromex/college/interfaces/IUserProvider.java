/*
 * Gives callers access to a LoginUserBean through one getter.
 */
package com.cyromex.college.interfaces;

import com.cyromex.college.bean.LoginUserBean;

public interface IUserProvider {
    public LoginUserBean getUser();
}
