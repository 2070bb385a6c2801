/*
 * Names the supported media player types with numeric ids and a text name; fromName resolves a
 * name to its type and usesExternalDecoder reports which types decode outside this agent.
 */
package com.obmelia.drmagent.internal;

import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMError;

public enum PlayerType
{
    NEXPLAYER(2, "NEXPLAYER"),
	EXOPLAYER(3, "EXOPLAYER"),
	VISUALON(4, "VISUALON"),
    ELECTRON(5, "ELECTRON");

    private final int id;
    
    private final String name;

    private PlayerType(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public final int getId() {
        return id;
    }

    /**
     * Requires an exact, case-sensitive match on the stored name, so "exoplayer" fails; a miss
     * throws DRMAgentException with PLAYER_VERIFICATION_FAILED instead of returning null.
     */
    public static PlayerType fromName(String name){
        for (PlayerType type : values()){
            if (type.name.equals(name)){
                return type;
            }
        }
        throw new DRMAgentException("Invalid media player type specified: " + name, DRMError.PLAYER_VERIFICATION_FAILED);
    }

    /**
     * True only for VISUALON and EXOPLAYER; a null type throws NullPointerException from the
     * switch.
     */
    public static boolean usesExternalDecoder(PlayerType type){
        switch(type){
            case VISUALON:
            case EXOPLAYER:
                return true;
            default:
                return false;
        }
    }
}
