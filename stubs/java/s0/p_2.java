package s0;

/** Stand-in for Room's SQLiteCopyOpenHelper, renamed s0.p_2: an open helper copying a prepackaged file (none is used here). */
public abstract class p_2 implements v0.b_2 {

    public f_2 h;
}
