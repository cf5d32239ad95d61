package com.rendalio.pvcore.data.api.models

data class ShadeRepo(val repoType: RepoType) {
    sealed class RepoType(val repoName: String) {
        class Nightly(
            val name: String = "shade-nightly"
        ) : RepoType(
            name
        )

        class ReleaseCandidate(
            val name: String = "shade-release-candidate"
        ) : RepoType(
            name
        )

        class Release(
            val name: String = "shade-release"
        ) : RepoType(
            name
        )

        class None(
            val name: String = ""
        ) : RepoType(
            name
        )
    }

    object Type {
        @JvmStatic
        fun setType(name: String) = when {
            name == RepoType.Nightly().repoName -> RepoType.Nightly()
            name == RepoType.ReleaseCandidate().repoName -> RepoType.ReleaseCandidate()
            name == RepoType.Release().repoName -> RepoType.Release()
            else -> RepoType.None()
        }
    }

    object Name {
        @JvmStatic
        fun getNameForApi(type: RepoType): String {
            return when (type) {
                is RepoType.Nightly -> "nightly"
                is RepoType.ReleaseCandidate -> "release-candidate"
                is RepoType.Release -> "release"
                else -> ""
            }
        }
    }
}
