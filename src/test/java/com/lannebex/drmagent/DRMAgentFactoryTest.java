package com.lannebex.drmagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import android.content.Context;
import android.util.Pair;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DRMAgentFactoryTest {

    /**
     * As DrmAgentModule creates the agent: the activation data (raw/welravel) ships empty, so the
     * agent's licence check refuses the creation and no agent comes to exist.
     */
    @Test
    public void creationWithoutActivationDataEndsInTheActivationError() {
        Context context = RuntimeEnvironment.getApplication();
        byte[] activationData = new byte[0];
        List<Pair<PKIType, InputStream>> certificates = new ArrayList<>();
        certificates.add(new Pair<>(PKIType.PLAYREADY_MODEL_PRIVATE_KEY, new ByteArrayInputStream(new byte[0])));
        certificates.add(new Pair<>(PKIType.PLAYREADY_MODEL_CERTIFICATE, new ByteArrayInputStream(new byte[0])));
        try {
            DRMAgent.DRMAgentFactory.DRMAgentInstanceCreationRequest request = new DRMAgent.DRMAgentFactory.DRMAgentInstanceCreationRequest(
                    context, activationData, certificates, "NEXPLAYER", DRMScheme.CLEARTEXT, DRMScheme.PLAYREADY);
            DRMAgent.DRMAgentFactory.getInstanceAsync(request, null);
            fail("an agent was created without activation data");
        } catch (DRMAgentException e) {
            assertEquals(DRMError.RAD_PARSE_ERROR, e.getDRMError());
        }
        assertFalse(DRMAgent.DRMAgentFactory.isInitialized());
        try {
            DRMAgent.DRMAgentFactory.getInstance();
            fail("getInstance returned an agent");
        } catch (DRMAgentException e) {
            assertEquals(DRMError.INVALID_STATE, e.getDRMError());
        }
    }
}
