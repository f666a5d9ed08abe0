package vector

typealias ObjectVector = collection.ObjectVector
