package s0;

/** Stand-in for Room's AutoClosingRoomOpenHelper, renamed s0.e_2: an open helper that closes an idle database (none is used here). */
public abstract class e_2 implements v0.b_2 {
}
