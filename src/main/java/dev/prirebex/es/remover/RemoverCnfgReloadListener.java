package dev.prirebex.es.remover;

/**
 * Functional interface for remover config reload callbacks
 */
@FunctionalInterface
public interface RemoverCnfgReloadListener {
	/**
	 * Called when the remover config is reloaded
	 */
	void onRemoverCnfgReload();
}
