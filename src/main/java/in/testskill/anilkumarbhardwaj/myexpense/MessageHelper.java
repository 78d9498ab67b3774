/*
 * Keeps user-facing message texts as shared static constants. Register shows Register,
 * userAlreadyExist and ServiceError after a registration reply, so all three outcomes use fixed
 * wording.
 */
package in.testskill.anilkumarbhardwaj.myexpense;

public class MessageHelper
{
    public static final String LoginFail = "Invalid Email ID or Password.";
    public static final String LocationAccessDenied = "Please provide permission to accesss your location.";
    public static final String ServiceError = "Unable to process your request.Please try again.";
    public static final String OfferRide = "New ride created successfully.";
    public static final String OfferRideFail = "Unable to create new ride.Please try again.";
    public static final String RideSearchFail = "We are unable to process your request.Please try again";
    public static final String Register = "Password has been sent on your registered email.";
    public static final String userAlreadyExist = "User with this Email ID already exist.";
}
