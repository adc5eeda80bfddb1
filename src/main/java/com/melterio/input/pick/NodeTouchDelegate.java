/*
 * Gives one RenderNode its input handling and hit testing. Construction installs the delegate on
 * the node and builds a HandlerChain of gestures, a HandlerRegistry of filters and a
 * RecursiveHitTester. handle sends gesture events to the registry and all other events to the
 * listeners, the chain among them. hitTest walks the node and its children with a world-space ray
 * and returns the nearest hit point.
 */
package com.melterio.input.pick;

import com.melterio.collision.HitResult;
import com.melterio.collision.Ray;
import com.melterio.input.EventHandler;
import com.melterio.input.HandlerChain;
import com.melterio.input.HandlerRegistry;
import com.melterio.input.event.InputEvent;
import com.melterio.input.gesture.EventFilter;
import com.melterio.input.gesture.GestureEvent;
import com.melterio.input.gesture.action.Gesture;
import com.melterio.input.target.dispatch.RenderNodeRouter;
import com.melterio.math.Vector3;
import com.melterio.scene.Scene;
import com.melterio.util.Matrix4;
import com.melterio.view.RenderNode;
import com.melterio.view.XView;
import com.melterio.view.XViewGroup;

import java.util.ArrayList;
import java.util.Iterator;

public class NodeTouchDelegate implements EventFilter, EventHandler {
	private ArrayList enabledTypes;
	private HandlerChain chain;
	private ArrayList listeners;
	private HandlerRegistry registry;
	private RenderNodeRouter controller;
	private PickProvider hitTester;
	private RenderNode node;
	private boolean active;
	private boolean enabled = true;
	
	public NodeTouchDelegate(RenderNode node) {
		this.node = node;
		// HandlerChain reaches this delegate through node.touchDelegate() for type checks and
		// attaching gestures, so the node must point at it.
		this.node.touchDelegate(this);
		active = true;
		init();
	}
	
	public void setEnabled(boolean enable) {
		this.enabled = enable;
	}
	
    public boolean isEnabled() {
        return enabled;
    }
    
    private void init() {
		enabledTypes = new ArrayList(5);
		listeners = new ArrayList(3);
		chain = new HandlerChain(node);
		// The chain is the first listener, so non-gesture events reach gestures before any
		// listener added later.
		addListener(chain);
		registry = new HandlerRegistry();
		hitTester=new RecursiveHitTester();
	}
    
	public HitResult pickAt(Scene scene, float screenX, float screenY) {
		if (hitTester != null && scene != null) {
			return hitTester.pick(scene, screenX, screenY);
		} else {
			return null;
		}
	}
	
	public RenderNodeRouter getController() {
		return controller;
	}
	
	public void setController(RenderNodeRouter controller) {
		this.controller = controller;
	}
	
	public boolean isActive() {
		return active;
	}
	
	public boolean isTypeEnabled(Class clazz) {
        return enabledTypes.contains(clazz);
    }
	
	/**
	 * Enabling adds the class once and disabling removes it; HandlerChain skips any gesture whose
	 * class is not listed.
	 */
	public void setTypeEnabled(Class clazz, boolean enable) {
        if (enable) {
            if (!enabledTypes.contains(clazz))
                enabledTypes.add(clazz);
        } else {
            if (enabledTypes.contains(clazz))
                enabledTypes.remove(clazz);
        }
    }
		
	@Override
	public boolean filter(GestureEvent event) {
		registry.dispatch(event);
		return false;
	}
	
	@Override
	public boolean handle(InputEvent event) {
		// An event targeting this node whose phase is not 3 gets phase 2. After dispatch, which
		// runs only while the node is enabled, a phase-2 event that still propagates and is not
		// cancelled moves to phase 3. The method always returns false.
		if (event.getPhase()!=3 && event.getTarget().equals(this.node)) {
			event.setPhase((short) 2);
		}
		if(node.getEnable()) {
			if (event instanceof GestureEvent) {
				filter((GestureEvent)event);
			} else {
				dispatchToListeners(event);
			}
		}
		if (event.isPropagating() && !event.isCancelled() && event.getPhase()==2) {
			event.setPhase((short) 3);
        }
        return false;
	}
	
	public synchronized void addListener(EventHandler listener) {
        if(listener instanceof Gesture) {
        }
        listeners.add(listener);
    }
	
	protected boolean dispatchToListeners(InputEvent event) {
		Iterator iterator = listeners.iterator();
		boolean consumed = false;
		while (iterator.hasNext()) {
			EventHandler handler = (EventHandler)iterator.next();
			// Every listener runs even after one consumes the event; the result is true if any
			// did.
			boolean c = handler.handle(event);
			if (!consumed && c) consumed = true;
		}
		return consumed;
	}
	
	public void addGesture(Gesture action) {
		Gesture actions[] = chain.getActions();
		for(Gesture existing : actions) {
			if (action.getClass() == existing.getClass()) {
			}
		}
		chain.addAction(action);
		// Enabling the class lets HandlerChain run the gesture; removeGesture leaves the class
		// enabled.
		setTypeEnabled(action.getClass(), true);
	}
	
	public void removeGesture(Gesture action) {
		chain.removeAction(action);
	}
	
	public void addFilter(Class class1, EventFilter eventfilter) {
		this.registry.register(class1, eventfilter);
	}
	
	public void removeFilter(Class class1, EventFilter eventfilter) {
		this.registry.unregister(class1, eventfilter);
	}
	
	public Vector3 hitTest(Ray ray) {
		Vector3 vec = null;
		float dist = Float.MAX_VALUE;
		// Own bounds count only while the node is enabled and this delegate active; the ray is
		// moved into local space for the test, and the hit is mapped back by the global matrix.
		if ((node.getEnable()) && active) {
			Ray ray2 = transformRay(ray, node);
			vec = hitTestBounds(ray2);
			if (vec != null) {
				vec.appendTo(node.getGlobalMatrix());
				dist = vec.minus(ray.getOrigin()).length();
		        // Discards a hit whose distance is NaN, infinite or reaches Float.MAX_VALUE,
		        // restoring the no-hit state.
		        if (!(dist - 0.1F < Float.MAX_VALUE)) {
		        	vec = null;
		        	dist = Float.MAX_VALUE;
		        }
			}
		}
        // Children are searched while this delegate is enabled, even when the node's own test was
        // skipped, and a child without a delegate gets one here. Each child is tested with the
        // original world ray and the closest point wins: with an own hit at 5 and a child hit at 3
        // the child's point is returned, while a child hit at 7 keeps the own hit.
        if(enabled && (node instanceof XViewGroup)) {
            for (XView child : (ArrayList<XView>)((XViewGroup)node).children()) {  
                if (child.touchDelegate() == null)
                    child.touchDelegate(new NodeTouchDelegate(child));
                Vector3 point3d = child.touchDelegate().hitTest(ray);
                if (point3d != null) {
                	float distance2 = point3d.minus(ray.getOrigin()).length();
                	if (distance2 < dist) {
                		dist = distance2;
                		vec = point3d;
                	}
                }
            }
        }
        return vec;
	}
	
	public Vector3 hitTestBounds(Ray ray) {
		boolean b = node.getMesh().hasBounds();
		if(b) {
			return node.getMesh().getBounds().intersect(ray);
		} else {
			return null;
		}
	}
	
	public Ray transformRay(Ray ray, RenderNode node) {
		return Ray.transform(ray, node.getGlobalInverseMatrix());
	}
	
	public Ray transformRay(Ray ray, Matrix4 matrix) {
		return Ray.transform(ray, matrix);
	}
	
}
