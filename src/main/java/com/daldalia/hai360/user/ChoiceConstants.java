/*
 * Three public static int values, 0, 1 and 2, for a first, second and third choice.
 */
package com.daldalia.hai360.user;

public final class ChoiceConstants {

    public static int CHOICE_FIRST = 0;
    public static int CHOICE_SECOND = 1;
    public static int CHOICE_THIRD = 2;
}
