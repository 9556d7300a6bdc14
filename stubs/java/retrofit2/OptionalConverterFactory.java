package retrofit2;

/** Stand-in for Retrofit's OptionalConverterFactory; Platform reports no Java 8 types, so it is never added and offers nothing. */
public final class OptionalConverterFactory extends Converter.Factory {
    public static final OptionalConverterFactory INSTANCE = new OptionalConverterFactory();
}
