// Stand-in for Retrofit 2's @Query under its obfuscated name; read by the e.l stand-in.
package e.b;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface t {
    String a();
}
