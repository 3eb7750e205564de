(ns jac.responder)

(defn -foo [arg]
  (println "foo:" arg))

(defn -wow []
  (println "wow!"))

(defn -main [& args]
  (doseq [arg args]
    (-foo arg))
  (-wow))
