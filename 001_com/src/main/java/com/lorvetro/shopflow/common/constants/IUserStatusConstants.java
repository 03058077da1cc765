package com.lorvetro.shopflow.common.constants;

/**
 * Values of a user's status (DUser.getStatus). A new user is "Normal"; a user set to
 * "Disabled" is locked out.
 */
public interface IUserStatusConstants
{
    /**
     * The status is held as text, so DUser.getStatus returns these exact strings.
     */
    public static final String _NORMAL   = "Normal";
    public static final String _DISABLED = "Disabled";
}
