/*
 * On any failure of the preceding instruction-list call, this puts the KPP service of the owner's
 * session back to idle and returns null.
 */
package com.fennetix;

public class FailureResponseCallback implements FailureHandler
{

    public final PreInstructionListCallback owner;

    public FailureResponseCallback(PreInstructionListCallback owner) {
        this.owner = owner;
    }

    @Override
    public Object onFailure(Exception error) throws Exception
    {
        InstructionManager.getKppService(owner.session).onIdle();
        return null;
    }
}
