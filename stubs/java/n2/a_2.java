package n2;

/** Stand-in for ZXing's WriterException, renamed n2.a_2. */
public final class a_2 extends Exception {

    public a_2() {
    }

    public a_2(String message) {
        super(message);
    }

    public a_2(Throwable cause) {
        super(cause);
    }
}
