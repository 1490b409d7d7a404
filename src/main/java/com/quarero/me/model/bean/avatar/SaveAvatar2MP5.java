/*
 * Declares no fields or behaviour; only the type itself carries meaning.
 */
package com.quarero.me.model.bean.avatar;

public class SaveAvatar2MP5 {

}
