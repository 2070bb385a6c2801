/*
 * Tracks the player's state as a stack whose top is the current state. Each requested change is
 * checked against a table of states allowed to precede it, and a disallowed change throws
 * DRMAgentException with INVALID_STATE. Seeking or buffering from an active state is pushed on
 * top, so a later LAST_PUSHED_STATE request can pop back to the state underneath. Most other
 * changes overwrite an existing entry instead of growing the stack. setState is synchronized, so
 * concurrent calls apply one at a time.
 */
package com.obmelia.drmagent.internal.exoplayer;

import com.obmelia.drmagent.internal.utils.Assertions;
import com.lannebex.drmagent.DRMAgentException;
import com.lannebex.drmagent.DRMError;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

import lua.StringLookup;

public class PlaybackStateMachine {
	/**
	 * LAST_PUSHED_STATE and WILDCARD are markers used inside setState rather than states a player
	 * occupies. Passing WILDCARD or NONE to setState throws.
	 */
	public enum PlayerState {
		LAST_PUSHED_STATE,
		WILDCARD,
		NONE,
		PLAYING,
		PREPARING,
		PREPARED,
		INITIALIZED,
		IDLE,
		STOPPED,
		PAUSED,
		SEEKING,
		BUFFERING,
		COMPLETE,
		END,
		ERROR,
		RELEASING
	}
	
	/**
	 * Starts with NONE. Pushes grow the stack and overwrites keep its size. Only a
	 * LAST_PUSHED_STATE request removes an entry, and it needs at least two, so the stack is never
	 * left empty.
	 */
	private Stack<PlayerState> stateStack;

	public PlaybackStateMachine() {
		stateStack = new Stack<PlaybackStateMachine.PlayerState>();
		stateStack.push(PlayerState.NONE);
	}
	
	public final PlayerState getCurrentState() {
		return stateStack.peek();
	}
	
	/**
	 * Example from a stack of just PLAYING: SEEKING is pushed, giving PLAYING, SEEKING, and
	 * BUFFERING is pushed above that. LAST_PUSHED_STATE then pops BUFFERING and, since SEEKING is
	 * allowed beneath it, leaves PLAYING, SEEKING. A second LAST_PUSHED_STATE pops SEEKING and
	 * leaves PLAYING.
	 */
	public final synchronized void setState(PlayerState state) {
		PlayerState oldState;
		//
		// Validate transition before doing anything
		//
		oldState = stateStack.peek();
		List<PlayerState> validTransitions = Collections.emptyList();
		
		if(state == PlayerState.LAST_PUSHED_STATE){
			PlayerState stateToPop;
			// A pop needs an entry underneath to return to, so a one-entry stack fails here.
			Assertions.checkArgument(stateStack.size() >= 2);
			// The top is removed before the checks below, so a throw from the default case or the
			// sanity check leaves the stack one entry shorter.
			stateToPop = stateStack.pop();
			// Here each list names the states that may sit directly beneath the popped state. A
			// popped NONE, WILDCARD or LAST_PUSHED_STATE is rejected.
			switch(stateToPop){
			case ERROR:
				validTransitions = Collections.singletonList(PlayerState.END);
				break;
			case END:
				validTransitions = Collections.singletonList(PlayerState.END);
				break;
			case RELEASING:
				validTransitions = Collections.singletonList(PlayerState.END);
				break;
			case STOPPED:
				validTransitions = Arrays.asList(
						PlayerState.PREPARING,
						PlayerState.PREPARED,
						PlayerState.STOPPED);
				break;
			case COMPLETE:
				validTransitions = Arrays.asList(
						PlayerState.STOPPED,
						PlayerState.PLAYING);
				break;
			case IDLE:
				validTransitions = Collections.singletonList(PlayerState.INITIALIZED);
				break;
			case INITIALIZED:
				validTransitions = Arrays.asList(PlayerState.PREPARING, PlayerState.PREPARED);
				break;
			case PREPARED:
				validTransitions = Arrays.asList(
						PlayerState.PLAYING,
						PlayerState.SEEKING,
						PlayerState.STOPPED,
						PlayerState.BUFFERING,
						PlayerState.PREPARED);
				break;
			case PREPARING:
				validTransitions = Arrays.asList(PlayerState.PREPARED, PlayerState.PREPARING);
				break;
			case PLAYING:
				validTransitions = Arrays.asList(
						PlayerState.PLAYING,
						PlayerState.SEEKING,
						PlayerState.STOPPED,
						PlayerState.COMPLETE);
				
				break;
			case PAUSED:
				validTransitions = Arrays.asList(
						PlayerState.PAUSED,
						PlayerState.STOPPED,
						PlayerState.PLAYING,
						PlayerState.SEEKING,
						PlayerState.BUFFERING,
						PlayerState.COMPLETE);
				break;
			case SEEKING:
				validTransitions = Arrays.asList(
						PlayerState.PLAYING,
						PlayerState.PAUSED,
						PlayerState.COMPLETE,
						PlayerState.PREPARED,
						PlayerState.SEEKING);
				break;
			case BUFFERING:
				validTransitions = Arrays.asList(
						PlayerState.SEEKING,
						PlayerState.PREPARING,
						PlayerState.PLAYING,
						PlayerState.PREPARED,
						PlayerState.PAUSED);
				break;
			default:
				throw new DRMAgentException("Unknown playerstate: " + stateToPop, DRMError.INVALID_STATE);
			}
			Assertions.checkArgument(!this.stateStack.isEmpty());

			oldState = this.stateStack.peek();
			//sanity check
			if(!validTransitions.contains(oldState)){
				throw new DRMAgentException(new StringBuilder(StringLookup.get(417)).append(oldState).append(" -> ").append(stateToPop).toString(), DRMError.INVALID_STATE);
			}
			// The request becomes the uncovered state, so the code below treats it as a change
			// from that state to itself.
			state = oldState;
		} else {
		
		// For a normal request, each list names the states the current top may be in. ERROR and
		// RELEASING accept any state through the wildcard.
		switch (state) {
		case ERROR:
			validTransitions = Collections.singletonList(PlayerState.WILDCARD);
			break;
		case END:
			validTransitions = Arrays.asList(PlayerState.RELEASING, PlayerState.END);
			break;
		case RELEASING:
			validTransitions = Collections.singletonList(PlayerState.WILDCARD);
			break;
		case STOPPED:
			validTransitions = Arrays.asList(
					PlayerState.PREPARING,
					PlayerState.PREPARED,
					PlayerState.STOPPED,
					PlayerState.PLAYING,
					PlayerState.PAUSED,
					PlayerState.BUFFERING,
					PlayerState.SEEKING);
			break;
		case COMPLETE:
			validTransitions = Arrays.asList(
					PlayerState.STOPPED,
					PlayerState.PLAYING,
					PlayerState.PAUSED);
			break;
		case IDLE:
			validTransitions = Collections.singletonList(PlayerState.NONE);
			break;
		case INITIALIZED:
			validTransitions = Collections.singletonList(PlayerState.IDLE);
			break;
		case PREPARED:
			validTransitions = Arrays.asList(
					PlayerState.INITIALIZED,
					PlayerState.PREPARING,
					PlayerState.SEEKING);
			break;
		case PREPARING:
			validTransitions = Collections.singletonList(PlayerState.INITIALIZED);
			break;
		case PLAYING:
			validTransitions = Arrays.asList(
					PlayerState.PLAYING,
					PlayerState.PREPARED,
					PlayerState.SEEKING,
					PlayerState.STOPPED,
					PlayerState.PAUSED,
					PlayerState.BUFFERING);
			break;
		case PAUSED:
			validTransitions = Arrays.asList(
					PlayerState.PAUSED,
					PlayerState.STOPPED,
					PlayerState.PLAYING,
					PlayerState.SEEKING,
					PlayerState.BUFFERING);				
			break;
		case SEEKING:
			validTransitions = Arrays.asList(
					PlayerState.PLAYING,
					PlayerState.PREPARED,
					PlayerState.PAUSED,
					PlayerState.COMPLETE,
					PlayerState.BUFFERING,
					PlayerState.SEEKING);
			break;
		case BUFFERING:
			validTransitions = Arrays.asList(
					PlayerState.PREPARING,
					PlayerState.PLAYING,
					PlayerState.SEEKING,
					PlayerState.PREPARED, 
					PlayerState.PAUSED);
			break;
		default:
			throw new DRMAgentException("Unknown playerstate: " + state, DRMError.INVALID_STATE);
		}
		
		// A single WILDCARD entry allows the transition from any state
		if(validTransitions.size() != 1 || !validTransitions.contains(PlayerState.WILDCARD)){
			if(!validTransitions.contains(oldState)){
				throw new DRMAgentException("Invalid state transition " + oldState + " -> " + state, DRMError.INVALID_STATE);
			}
		}
		}
		
		//
		// Handle states that should be resumable
		//
		PlayerState prevState = getCurrentState();
		boolean handled = false;
		// Only two kinds of change are kept as temporary states pushed above the one they
		// interrupt: seeking or buffering from PLAYING, PAUSED, PREPARED or PREPARING, and
		// buffering from SEEKING.
		switch (prevState) {
		case PLAYING:
		case PAUSED:
		case PREPARED:
		case PREPARING:
			switch (state) {
			case SEEKING:
			case BUFFERING:
				handled = true;
				break;
			default:
				break;
			}
			break;
		case SEEKING:
			switch (state) {
			case BUFFERING:
				handled = true;
				break;
			default:
				break;
			}
			break;
		default:
				break;
		}
		if (handled) {
			this.stateStack.push(state);
		}
		else {
			//Go back to the closest possible state for state
			int stateStackIndex = stateStack.size();
			boolean validState = false;
			while (!validState && --stateStackIndex >= 0) {
				PlayerState c = stateStack.get(stateStackIndex);
				List<PlayerState> allowedPrevious;
				switch (state) {
				case PAUSED:
					allowedPrevious = Collections.singletonList(PlayerState.PLAYING);
					break;

				case PLAYING:
					allowedPrevious = Collections.singletonList(PlayerState.PREPARED);
					break;
				default:
					allowedPrevious = Collections.emptyList();
				}
				validState = allowedPrevious.contains(c);
			}

			// A match is overwritten in place, so a stack of just PREPARED becomes just PLAYING.
			// With no match the top is overwritten, so NONE followed by IDLE leaves the stack
			// holding only IDLE.
			if (validState){
				stateStack.setElementAt(state, stateStackIndex);
			} else {
				stateStack.setElementAt(state, stateStack.size() - 1);
			}
		}
	}
	
	/**
	 * Returns the entry beneath the current top, or NONE when only one entry exists.
	 */
	public final PlayerState getPreviousState() {
		if (stateStack.size() >= 2)
			return stateStack.get(stateStack.size()-2);
		else
			return PlayerState.NONE;
	}
}
