/* Stand-in for the host framework: marks a configuration class with its type and bank version. */
package kd.ebg.receipt.common.framework.receipt.mark;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kd.ebg.receipt.common.framework.receipt.constant.ConfigType;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EBConfigMarkType {

    ConfigType configType();

    String bankVersionID();
}
