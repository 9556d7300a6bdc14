package helpers;

/** Held by TypePlateActivity, which calls nothing on it. */
public class InfoHelper {
}
