// Stand-in for Retrofit 2's @QueryMap under its obfuscated name; read by the e.l stand-in.
package e.b;

import java.lang.annotation.*;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface u {

}
